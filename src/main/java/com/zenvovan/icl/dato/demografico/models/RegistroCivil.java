/*
 * Holds one civil-registry record, filled from the JSON array that ConsultaDemografia parses when
 * the registro suffix is chosen. Lombok @Data generates the accessors, equals, hashCode and
 * toString, and dates stay as received strings.
 */
package com.zenvovan.icl.dato.demografico.models;

import java.io.Serializable;
import lombok.Data;

@Data
public class RegistroCivil implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cedula;
    private String nombre;
    private String condicionCiudadano;
    private String fechaNacimiento;
    private String lugarNacimiento;
    private String estadoCivil;
    private String cedulaConyuge;
    private String conyuge;
    private String fechaDefuncion;
    private String fechaInscripcionDefuncion;
    private String fechaExpedicion;
    private String profesion;
    private String fechaExpiracion;
}
