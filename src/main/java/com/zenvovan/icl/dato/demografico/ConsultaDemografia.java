/*
 * Looks up a person by identification number through an HTTP service configured in
 * system.properties, and returns either civil-registry records or tax records parsed from a JSON
 * array. The constructor reads the base URL, two path suffixes (registro and sri) and the
 * Basic-auth credentials once. consultaRegistroCivil builds the request URL, opens it through
 * getHttpAuthConnection, reads the whole body, and picks the record type from the boolean flag. In
 * consultaRegistroCivil, errors are logged and become null instead of exceptions.
 */
package com.zenvovan.icl.dato.demografico;

import com.zenvovan.icl.dato.demografico.models.RegistroCivil;
import com.zenvovan.icl.dato.demografico.models.ServicioRenta;
import com.zenvovan.icl.utils.HttpUtils;
import com.zenvovan.icl.utils.JUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConsultaDemografia implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(ConsultaDemografia.class.getName());

    //CONSULTA REGISTRO CIVIL
    private String sri;
    private String registro;
    private String user;
    private String pass;
    /**
     * Stays null when the properties are empty, so every lookup returns null at the guard.
     */
    private String url = null;

    @SuppressWarnings("empty-statement")
    public ConsultaDemografia() {
        try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("system.properties")) {
            Properties props = new Properties();
            props.load(in);
            if (!props.isEmpty()) {
                url = props.getProperty("urlDinardad");
                sri = props.getProperty("sri");
                registro = props.getProperty("registro");
                user = props.getProperty("user");
                pass = props.getProperty("pass");
            }

        } catch (IOException e) {
            log.log(Level.SEVERE, null, e);
        }
    }

    /**
     * tipoDoc true selects the registro suffix and RegistroCivil parsing; false selects sri and
     * ServicioRenta. A null tipoDoc fails on unboxing inside the try, which also yields null.
     */
    public List consultaRegistroCivil(String identificacion, Boolean tipoDoc) {
        try {
            if (identificacion == null || identificacion.isEmpty() || url == null || url.isEmpty()) {

                return null;
            }
            String tipo;
            if (tipoDoc) {
                tipo = registro;
            } else {
                tipo = sri;
            }
            // The id is appended directly, so the base URL must end with a separator. For example,
            // " 0912A " becomes "0912a/" followed by the suffix.
            HttpURLConnection conn = getHttpAuthConnection(url + identificacion.trim().toLowerCase() + "/" + tipo, false, null);
            StringBuilder response = new StringBuilder();
            // getInputStream throws on an error status, and a null connection throws here too;
            // both reach the outer catch and give null.
            try (InputStream is = conn.getInputStream()) {
                System.out.println("rc " + conn.getResponseCode());
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);

                }
            } finally {
                // Runs even when reading fails, so the connection is released on every path.
                conn.disconnect();
            }

            // The service reports a rejected id as this marker text instead of records, so it
            // becomes null before JSON parsing is tried.
            if (response.toString().contains("[\"04:CEDULA INVALIDA\"]")) {
                return null;
            }

            if (tipoDoc) {
                RegistroCivil[] rc = (RegistroCivil[]) new JUtils().fromJson(response.toString(), RegistroCivil[].class);
                return Arrays.asList(rc);

            } else {
                ServicioRenta[] sr = (ServicioRenta[]) new JUtils().fromJson(response.toString(), ServicioRenta[].class);
                return Arrays.asList(sr);
            }

        } catch (Exception e) {
            log.log(Level.SEVERE, null, e);
        }
        return null;
    }

    /**
     * With reqParam true, parameters must be a String and is sent as a UTF-8 body; otherwise no
     * body is written.
     */
    public HttpURLConnection getHttpAuthConnection(String urlp, Boolean reqParam, Object parameters) {
        HttpURLConnection cx = null;
        try {
            URL url = new URL(urlp);
            cx = (HttpURLConnection) HttpUtils.configURLConn(url.openConnection());

            if (cx == null) {
                return cx;
            }

            String userpass = user + ":" + pass;
            // The header value is "Basic " followed by the Base64 of user:pass.
            String basicAuth = "Basic " + new String(Base64.getEncoder().encode(userpass.getBytes()));
            cx.setRequestProperty("Content-Type", "application/json");
            cx.setRequestProperty("Authorization", basicAuth);

            if (reqParam) {
                cx.setDoOutput(true);
                cx.setDoInput(true);
                // getOutputStream needs doOutput set first, and it turns a default GET into a
                // POST.
                OutputStream os = cx.getOutputStream();
                os.write(((String) parameters).getBytes("UTF-8"));
                os.flush();
                os.close();
            }

            // getResponseCode sends the request, so callers get a connection that has already been
            // answered and must check the status themselves.
            System.out.println("response code " + cx.getResponseCode());
            if (cx.getResponseCode() == HttpURLConnection.HTTP_CREATED) {

                return cx;
            }

            return cx;
        } catch (IOException e) {
            // Returns whatever cx holds: null if opening failed, otherwise a connection that was
            // partly set up.
            log.log(Level.SEVERE, null, e);
        }

        return cx;

    }

}
