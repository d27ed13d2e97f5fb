/*
 * Checks JUtils' JSON conversion on a ServicioRenta filled by renta(). assertRenta checks the
 * exact key names: numeroRuc as written and the other three fields under their upper-case keys.
 * toJson and toJsonBuffer must give the same keys. toJsonFile must also write the class name
 * before each object. fromJson must read an array in which fields may be missing. On failure,
 * truncated input throws IOException, while a getter that throws makes toJson return null.
 */
package com.zenvovan.icl.utils;

import static org.junit.Assert.*;

import com.zenvovan.icl.dato.demografico.models.ServicioRenta;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

public class JUtilsTest {

    private final JUtils jutils = new JUtils();

    private static ServicioRenta renta() {
        ServicioRenta sr = new ServicioRenta();
        sr.setNumeroRuc("1710034065001");
        sr.setActividadEstablecimiento("VENTA");
        sr.setUbicacionGeografica("PICHINCHA");
        sr.setEstadoContribuyente("ACTIVO");
        return sr;
    }

    /**
     * contains() is used instead of equality, so key order and extra fields don't matter; the json
     * is passed as the message so a failure shows the actual output.
     */
    private static void assertRenta(String json) {
        assertTrue(json, json.contains("\"numeroRuc\":\"1710034065001\""));
        assertTrue(json, json.contains("\"ACTIVIDAD_ESTABLECIMIENTO\":\"VENTA\""));
        // The key must match exactly as spelled here, and fromJson below reads the same spelling
        // back.
        assertTrue(json, json.contains("\"UBICACION_GEAOGRAFICA\":\"PICHINCHA\""));
        assertTrue(json, json.contains("\"ESTADO_CONTRIBUYENTE\":\"ACTIVO\""));
    }

    @Test
    public void toJsonEscribeLasClavesEnMayusculas() {
        assertRenta(jutils.toJson(renta()));
    }

    @Test
    public void toJsonBufferDaElMismoJson() {
        assertRenta(jutils.toJsonBuffer(renta()));
    }

    @Test
    public void toJsonFileEscribeJsonConTipos() throws IOException {
        File archivo = File.createTempFile("renta", ".json");
        archivo.deleteOnExit();
        jutils.toJsonFile(Arrays.asList(renta()), archivo.getPath());
        String json = new String(Files.readAllBytes(archivo.toPath()), "UTF-8");
        // The class name is expected as the first element of a two-element array wrapping the
        // object.
        assertTrue(json, json.contains("[\"" + ServicioRenta.class.getName() + "\",{"));
        assertRenta(json);
    }

    @Test
    public void fromJsonLeeUnArreglo() throws IOException {
        // Fields absent from an element are simply left unset, so each record is checked only on
        // the keys it carries.
        ServicioRenta[] sr = (ServicioRenta[]) jutils.fromJson(
                "[{\"numeroRuc\":\"1\",\"UBICACION_GEAOGRAFICA\":\"GUAYAS\"},{\"ESTADO_CONTRIBUYENTE\":\"PASIVO\"}]",
                ServicioRenta[].class);
        assertEquals(2, sr.length);
        assertEquals("1", sr[0].getNumeroRuc());
        assertEquals("GUAYAS", sr[0].getUbicacionGeografica());
        assertEquals("PASIVO", sr[1].getEstadoContribuyente());
    }

    @Test
    public void erroresDeJson() {
        assertThrows(IOException.class, () -> jutils.fromJson("[{\"numeroRuc\":", ServicioRenta[].class));
        // The anonymous object's only getter throws, and toJson must return null instead of
        // passing the exception on.
        assertNull(jutils.toJson(new Object() {
            public String getValor() {
                throw new IllegalStateException("sin valor");
            }
        }));
    }
}
