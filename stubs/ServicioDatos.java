// Stand-in for the remote public-data service that ConsultaDemografia asks; the real one can't be
// reached here. JDK only, started from the project's root: java stubs/ServicioDatos.java
// It takes url, tipos and credentials from src/main/resources/system.properties and answers
// GET {path}{identificacion}/{tipo} from stubs/{tipo}.txt: a header line of JSON keys, then one
// record a line, fields split by '|', the first field being the key that the identificacion starts.
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.StringJoiner;

public class ServicioDatos {

    public static void main(String[] args) throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream("src/main/resources/system.properties")) {
            props.load(in);
        }
        URI url = URI.create(props.getProperty("urlDinardad"));
        List<String> tipos = List.of(props.getProperty("registro"), props.getProperty("sri"));
        String auth = "Basic " + Base64.getEncoder().encodeToString(
                (props.getProperty("user") + ":" + props.getProperty("pass")).getBytes(StandardCharsets.UTF_8));

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        server.createContext(url.getPath(), ex -> {
            String[] partes = ex.getRequestURI().getPath().substring(url.getPath().length()).split("/");
            int codigo = 200;
            String cuerpo = "";
            if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                codigo = 401;
            } else if (partes.length != 2 || !tipos.contains(partes[1])) {
                codigo = 404;
            } else if (!cedulaValida(partes[0])) {
                cuerpo = "[\"04:CEDULA INVALIDA\"]";
            } else {
                cuerpo = buscar(partes[1], partes[0]);
            }
            byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(codigo, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        System.out.println("Servicio de datos en " + url);
    }

    /** A cedula (10 digits) or a RUC (13, checked on its first ten) with a valid modulo-10 digit. */
    static boolean cedulaValida(String id) {
        if (!id.matches("\\d{10}|\\d{13}")) {
            return false;
        }
        int provincia = Integer.parseInt(id.substring(0, 2));
        if (provincia < 1 || provincia > 24 && provincia != 30 || id.charAt(2) >= '6') {
            return false;
        }
        int suma = 0;
        for (int i = 0; i < 9; i++) {
            int producto = (id.charAt(i) - '0') * (i % 2 == 0 ? 2 : 1);
            suma += producto > 9 ? producto - 9 : producto;
        }
        return (10 - suma % 10) % 10 == id.charAt(9) - '0';
    }

    static String buscar(String tipo, String id) throws IOException {
        List<String> lineas = Files.readAllLines(Path.of("stubs", tipo + ".txt"));
        String[] claves = lineas.get(0).split("\\|");
        StringJoiner lista = new StringJoiner(",", "[", "]");
        for (String linea : lineas.subList(1, lineas.size())) {
            String[] valores = linea.split("\\|", -1);
            if (!valores[0].startsWith(id)) {
                continue;
            }
            StringJoiner registro = new StringJoiner(",", "{", "}");
            for (int i = 0; i < claves.length; i++) {
                String valor = valores[i].replace("\\", "\\\\").replace("\"", "\\\"");
                registro.add("\"" + claves[i] + "\":" + (valor.isEmpty() ? "null" : "\"" + valor + "\""));
            }
            lista.add(registro.toString());
        }
        return lista.toString();
    }
}
