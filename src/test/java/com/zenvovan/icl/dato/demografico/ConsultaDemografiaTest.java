/*
 * Starts the data service in stubs/ServicioDatos.java as a child JVM before any test, waits until
 * the port named by urlDinardad in system.properties accepts connections, and kills the process
 * after the last test. Three tests call consultaRegistroCivil, where the boolean selects the kind
 * of record in the returned list: RegistroCivil for true and ServicioRenta for false, as the casts
 * show. A fourth test sends a request through getHttpAuthConnection to a throwaway echo server.
 * All tests share the loaded props.
 */
package com.zenvovan.icl.dato.demografico;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.zenvovan.icl.dato.demografico.models.RegistroCivil;
import com.zenvovan.icl.dato.demografico.models.ServicioRenta;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against the stand-in of stubs/, which it starts on the port of the shipped settings. */
public class ConsultaDemografiaTest {

    private static final Properties props = new Properties();
    private static Process servicio;

    @BeforeClass
    public static void iniciarServicio() throws Exception {
        // The echo test also reads user and pass from these props to build the header it expects.
        props.load(ConsultaDemografiaTest.class.getClassLoader().getResourceAsStream("system.properties"));
        servicio = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServicioDatos.java")
                .redirectOutput(ProcessBuilder.Redirect.INHERIT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        URL url = new URL(props.getProperty("urlDinardad"));
        // 300 tries at 100 ms apart allow about 30 seconds for the child JVM to compile and start
        // the service before setup fails.
        for (int i = 0; i < 300; i++) {
            // A successful connect only shows that something is listening, and that is enough to
            // end setup; the socket is closed at once.
            try (Socket s = new Socket(url.getHost(), url.getPort())) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("the stand-in did not start");
    }

    @AfterClass
    public static void pararServicio() {
        // Killing the child frees the port, so a later run can bind it again.
        servicio.destroy();
    }

    @Test
    public void consultaRegistroCivil() {
        List lista = new ConsultaDemografia().consultaRegistroCivil("1710034065", true);
        assertEquals(1, lista.size());
        RegistroCivil rc = (RegistroCivil) lista.get(0);
        assertEquals("1710034065", rc.getCedula());
        assertEquals("PEREZ LOPEZ JUAN CARLOS", rc.getNombre());
        assertEquals("0926687856", rc.getCedulaConyuge());
    }

    @Test
    public void consultaServicioRenta() {
        List lista = new ConsultaDemografia().consultaRegistroCivil("0926687856", false);
        assertEquals(1, lista.size());
        ServicioRenta sr = (ServicioRenta) lista.get(0);
        assertEquals("0926687856001", sr.getNumeroRuc());
        assertEquals("ACTIVIDADES DE CONTABILIDAD", sr.getActividadEstablecimiento());
        assertEquals("GUAYAS/GUAYAQUIL/TARQUI", sr.getUbicacionGeografica());
        assertEquals("ACTIVO", sr.getEstadoContribuyente());
    }

    @Test
    public void consultasSinResultado() {
        ConsultaDemografia consulta = new ConsultaDemografia();
        assertNull(consulta.consultaRegistroCivil(null, true));
        assertNull(consulta.consultaRegistroCivil("", true));
        // This number fails the check digit (valid is 1710034065: weighted sum 25, so (10 - 5) %
        // 10 = 5). The service answers with an error array instead of records, and the method
        // returns null for it.
        assertNull(consulta.consultaRegistroCivil("1710034064", true));
        // This number passes the check (sum 25, digit 5), so an empty list rather than null means
        // the lookup ran and no row matched.
        assertEquals(0, consulta.consultaRegistroCivil("0102345675", false).size());
    }

    @Test
    public void getHttpAuthConnectionEnviaCuerpoYCredenciales() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URL is built.
        HttpServer eco = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        eco.createContext("/", ex -> {
            // Echoing the Authorization header and the body joined by '|' lets one assertion check
            // both the credentials and the JSON that was sent.
            byte[] cuerpo = (ex.getRequestHeaders().getFirst("Authorization") + "|"
                    + new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            ex.sendResponseHeaders(200, cuerpo.length);
            ex.getResponseBody().write(cuerpo);
            ex.close();
        });
        eco.start();
        try {
            HttpURLConnection cx = new ConsultaDemografia().getHttpAuthConnection(
                    "http://127.0.0.1:" + eco.getAddress().getPort() + "/eco", true, "{\"cedula\":\"1710034065\"}");
            String basic = Base64.getEncoder().encodeToString(
                    (props.getProperty("user") + ":" + props.getProperty("pass")).getBytes("UTF-8"));
            assertEquals("Basic " + basic + "|{\"cedula\":\"1710034065\"}",
                    new String(cx.getInputStream().readAllBytes(), "UTF-8"));
        } finally {
            // Stopping the server in finally frees it even when the assertion fails.
            eco.stop(0);
        }
    }
}
