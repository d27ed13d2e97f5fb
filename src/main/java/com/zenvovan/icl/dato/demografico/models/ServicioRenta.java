/*
 * Holds one taxpayer record as plain String fields that Jackson maps to and from JSON; Lombok's
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.zenvovan.icl.dato.demografico.models;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

import lombok.Data;

//lombok para el manejo de los gets y settes
@Data



//classe para poder serializar la respuesta del objeto recivido
public class ServicioRenta implements Serializable {
	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Unannotated fields bind to JSON keys named like the field; dates stay unparsed text.
	 */
	private String numeroRuc;
	private String personaSociedad;
	private String razonSocial;
	private String nombreFantasiaComercial;
	private String obligado;
	private String fechaInicioActividades;
	private String fechaReInicioActividades;
	private String fechaActualizacion;
	private String fechaCancelacion;
	private String fechaSuspencionDefinitiva;
	private String actividadEconomicaPrincipal;
	private String estadoPersonaNatural;
	private String estadoSociedad;
	private String tipoContribuyente;
	private String claseContribuyente;
	private String estadoTributario;	
	private String descripcionEstadoTributario;
	
	/**
	 * These three fields bind to the upper-case keys given here, which must match the payload
	 * exactly.
	 */
	@JsonProperty("ACTIVIDAD_ESTABLECIMIENTO")
	private String actividadEstablecimiento;
	
	@JsonProperty("UBICACION_GEAOGRAFICA")
	private String ubicacionGeografica;
	
	@JsonProperty("ESTADO_CONTRIBUYENTE")
	private String estadoContribuyente;

}
