import com.zenvovan.icl.dato.demografico.ConsultaDemografia;

/** Looks up an identification: java ... examples/Consulta.java IDENTIFICACION true|false */
public class Consulta {

    public static void main(String[] args) {
        System.out.println(new ConsultaDemografia().consultaRegistroCivil(args[0], Boolean.valueOf(args[1])));
    }
}
