package mx.com.nornenor.city.Extras;

import android.util.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Esta clase representa un día y hora, envolviendo un {@link Calendar} interno.<br><br>
 * De forma predefinida contiene la fecha y la hora actual, pero se puede cambiar la fecha y la hora de forma independiente con los métodos
 * {@link Fecha#setTiempo(int, int, int)} y las sobrecargas de {@link Fecha#setFecha(int, int, int, boolean)}, lo que permite tener una fecha diaria común
 * y modificar las horas indistintamente sin la molestia de usar Calendar.
 */
public class Fecha implements Serializable {


    /**
     * The 'Z' is matched as literal text. Parsing therefore needs this exact layout ending in Z,
     * and the zone set below makes both parse and format work in UTC.
     */
    static final SimpleDateFormat sdfDateTimeUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        sdfDateTimeUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** Formato de fecha y hora SQL: yyyy-MM-dd HH:mm:ss */
    static final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** Formato de fecha SQL (solo la fecha): yyyy-MM-dd */
    static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    // Formateadores
    // Fecha larga: 25 de diciembre de 1872
    static final DateFormat dfLong = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    // Fecha mediana: 25 dic 1872
    static final DateFormat dfMedium = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    // Fecha corta: 25/12/72
    static final DateFormat dfShort = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    // Hora corta formal: 10:15 AM
    static final DateFormat dfTime = new SimpleDateFormat("h:mm a", Locale.getDefault());


    /** Objeto interno que contiene la fecha y hora propia */
    private Calendar calendar;

    // Creación de objetos y clonación
    // --------------------------------------------------------------------------

    /** Crea un objeto de fecha con la fecha y la hora actual */
    public Fecha() {
        calendar = Calendar.getInstance();
    }

    /** Crea un objeto de fecha que usa directamente el calendario dado */
    public Fecha(Calendar calendar) {
        // The given calendar is stored without copying, so changes made through either reference
        // are seen by the other. Use clonar for an independent copy.
        this.calendar = calendar;
    }

    /** Utiliza el objeto Date como fecha inicial */
    public Fecha(Date fecha) {
        calendar = Calendar.getInstance();
        // A null date yields the current moment.
        calendar.setTime(fecha == null ? new Date(): fecha);
    }


    // ————————————————————————————————————————————————————————————————————
    //    GETTERS Y SETTERS
    // ————————————————————————————————————————————————————————————————————

    /** Retorna el formato de fecha/hora UTC: yyyy-MM-dd'T'HH:mm:ss.SSS'Z' */
    public String formatoUTC() {
        // Returns an empty string if formatting throws.
        String resultado = "";
        try {
            resultado = sdfDateTimeUTC.format(this.calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }

    /** Retorna el formato de fecha/hora SQL: yyyy-MM-dd HH:mm:ss, o solo yyyy-MM-dd */
    public String formatoSQL(boolean soloFecha) {
        String resultado = "";
        try {
            resultado = soloFecha ? sdfDate.format(this.calendar.getTime()) : sdfDateTime.format(this.calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /** Obtiene el día del mes (1-31) contenido en esta fecha */
    public int obtenerDia() {
        Log.d(Fecha.class.getName(), "obtenerDia: fecha es null: " + false);
        return this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Obtiene el mes (1-12) ó (0-11) contenido en esta fecha */
    public int obtenerMes(boolean base0) {
        // Obtenemos el valor real sin importar que nos pueda enviar en base0 un valor verdadero para devolver el mes en formato base 0
        int mes = this.calendar.get(Calendar.MONTH);
        // Si se debe devovler el número en formato base 0 se regresa el valor tal cual (para los casos como arrays o los propios de la clase Calendar)
        if (base0) { return mes; }

        // De lo contrario, devolvemos el número convencional, es decir, desde 1 hasta 12, donde el 1 es ENERO y el 12 es DICIEMBRE
        mes++;

        return mes;
    }

    /** Obtiene el mes en formato largo: ("Julio"). */
    public String obtenerMesLong(boolean mayusculas) {
        // Se obtienes los meses en index 0
        String mes = new DateFormatSymbols().getMonths()[this.obtenerMes(true)];
        // Names come from the default locale and are indexed 0-11. For example, July is
        // Calendar.JULY = 6, which reads getMonths()[6].
        return mayusculas ? mes.toUpperCase() : mes;
    }

    /** Obtiene el día en formato largo: ("Lunes"). */
    public String obtenerDiaLong(boolean mayusculas) {
        // Se obtienes los días en index 1, pero con calendar.get() en index COMUN, es decir, DOMINGO = 1, LUNES = 2, ..., SABADO = 7;
        String dia = new DateFormatSymbols().getWeekdays()[this.calendar.get(Calendar.DAY_OF_WEEK)];
        return mayusculas ? dia.toUpperCase() : dia;
    }

    /** Obtiene el año contenido en esta fecha */
    public int obtenerAnio() {
        return this.calendar.get(Calendar.YEAR);
    }

    /** Obtiene el número de horas contenidas en esta fecha. El parámetro defHora24 define si la hora será de 0 a 23 ó de 0 a 11 */
    public int obtenerHoras(boolean defHora24) {
        // With HOUR the range is 0-11, so both noon and midnight give 0.
        return this.calendar.get(defHora24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
    }

    /** Obtiene el número de minutos contenidos en esta fecha */
    public int obtenerMinutos() {
        return this.calendar.get(Calendar.MINUTE);
    }

    /** Obtiene el número de segundos contenidos en esta fecha */
    public int obtenerSegundos() {
        return this.calendar.get(Calendar.SECOND);
    }

    /** Obtiene el número de milisegundos contenidos en esta fecha */
    public int obtenerMilisegundos() {
        return this.calendar.get(Calendar.MILLISECOND);
    }


    // ————————————————————————————————————————————————————————————————————
    //    FORMATOS
    // ————————————————————————————————————————————————————————————————————

    /** Retorna el formato de fecha largo. Ejemplo: 25 de diciembre de 1872 */
    public String formatoFormalLargo() {
        return dfLong.format(this.calendar.getTime());
    }

    /** Retorna el formato de fecha mediano. Ejemplo: 25 dic 1872 */
    public String formatoFormalMedio() {
        return dfMedium.format(this.calendar.getTime());
    }

    /** Retorna el formato de fecha corto. Ejemplo: 25/12/72 */
    public String formatoFormalCorto() {
        return dfShort.format(this.calendar.getTime());
    }

    /** Retorna el formato de hora. Ejemplo: 10:30 AM */
    public String horaFormal() {
        return dfTime.format(this.calendar.getTime());
    }


    // ————————————————————————————————————————————————————————————————————
    //    HELPERS PARA TOMAR Y DESTINAR VALORES
    // ————————————————————————————————————————————————————————————————————

    /**
     * Guarda la hora especificada
     * @param hhmmss Texto con horas, minutos y segundos separados por ':' (hh:mm:ss)
     * @throws Exception si el texto no tiene exactamente tres partes
     */
    public void setTiempo(String hhmmss) throws Exception {
        // The text must split into exactly three parts: "10:30" throws here. Non-numeric parts,
        // such as "00.5", make parseInt throw NumberFormatException.
        String[] tmp = hhmmss.split(":");
        if (tmp.length != 3) {
            throw new Exception("");
        }
        setTiempo(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), Integer.parseInt(tmp[2]));
    }

    /**
     * Guarda la hora especificada en milisegundos = 0
     * @param hh Horas
     * @param mm Minutos
     * @param ss Segundos
     */
    public void setTiempo(int hh, int mm, int ss) {
        Log.d(Fecha.class.getName(), "########### setTiempo: poniendo tiempo a fecha: hh: " + hh + ", mm: " + mm + ", ss: " + ss);
        // Values are not validated here. Calendar is lenient by default, so an hour of 25 rolls
        // over to 01 on the next day.
        this.calendar.set(Calendar.HOUR_OF_DAY, hh);
        this.calendar.set(Calendar.MINUTE, mm);
        this.calendar.set(Calendar.SECOND, ss);
        // Los milisegundos se limpian también, para poder comparar fechas suavemente (para los tiempos exactos cuancho son iguales)
        this.calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Guarda la fecha. El mes debe estar basado en 0 (0-11) ó basado en 1 (1-12), para que funcione correctamente, según el parámetro definido */
    public void setFecha(int year, int month, int dayOfMonth, boolean defBase0) {
        // Si el mes está en base 1, se debe resta 1 para que funcione correctamente
        month = defBase0 ? month : --month;
        // The time of day is left unchanged. For example, setFecha(2020, 12, 25, false) stores
        // month 11, which is December.
        this.calendar.set(year, month, dayOfMonth);
    }

    /**
     * Copia los datos de la fecha otorgada (y hora) al objeto de esta clase
     * @param otroCalendario Calendario con la fecha válida
     * @param copiarFecha Si se debe copiar la fecha del calendario proporcionado
     * @param copiarHora Si se debe copiar la hora del calendario proporcionado
     */
    public void setFecha(Calendar otroCalendario, boolean copiarFecha, boolean copiarHora) {
        // If both flags are false, nothing changes. Copying only the time takes hours, minutes and
        // seconds, and milliseconds become 0 through setTiempo.
        if (copiarFecha && copiarHora) {
            this.calendar.setTimeInMillis( otroCalendario.getTimeInMillis() );
        } else if (copiarFecha && !copiarHora) {
            this.calendar.set( otroCalendario.get(Calendar.YEAR), otroCalendario.get(Calendar.MONTH), otroCalendario.get(Calendar.DAY_OF_MONTH) );
        } else if (!copiarFecha && copiarHora) {
            setTiempo(otroCalendario.get(Calendar.HOUR_OF_DAY), otroCalendario.get(Calendar.MINUTE), otroCalendario.get(Calendar.SECOND));
        }
    }


    // ————————————————————————————————————————————————————————————————————
    //    HELPERS CONVERSIÓN Y MANIPULACIÓN DE FECHAS
    // ————————————————————————————————————————————————————————————————————

    /**
     * Helper para no crear una segunda clase de fecha, permitiendo generar el formato de hora formal: ("10:30 AM")
     * @param tiempoMilitarHorasXminutosXsegundosXmili Hora en formato HH:mm:ss
     * @return Formato convencional de la hora, o el texto original si no se pudo convertir
     */
    public static String horaFormal(String tiempoMilitarHorasXminutosXsegundosXmili) {
        // Only the time part affects the output; the date is today's. On failure the input is
        // returned unchanged, so "7:5" comes back as "7:5".
        Fecha fecha = new Fecha();
        try {
            fecha.setTiempo(tiempoMilitarHorasXminutosXsegundosXmili);
            Log.d(Fecha.class.getName(), "################ FECHA: formato sql completo: " + fecha.formatoSQL(false));
            return fecha.horaFormal();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tiempoMilitarHorasXminutosXsegundosXmili;
    }

    /** Convierte el texto de fecha en formato {@link #sdfDateTimeUTC} a un objeto Fecha. Si hubo fallo en la conversión, retorna nulo */
    public static Fecha convertirUTC(String fechaUTC) {
        Fecha nuevaFecha = null;

        try {
            // A null or misformatted text throws and the method returns null, so callers must
            // check for it. Milliseconds are cleared so the result compares evenly with values
            // built by setTiempo.
            Date ParsedDate = sdfDateTimeUTC.parse(fechaUTC);
            Log.d(Fecha.class.getName(), "----->: " + sdfDateTime.format(ParsedDate));
            nuevaFecha = new Fecha();
            nuevaFecha.calendar.setTime(ParsedDate);
            nuevaFecha.calendar.set( Calendar.MILLISECOND, 0 );
        } catch (Exception e) {
            Log.d(Fecha.class.getName(), "###### convertirUTC, error convirtiendo fecha: " + e.getMessage());
        }

        return nuevaFecha;
    }

    /**
     * Convierte el texto de fecha en formato {@link #sdfDateTime} (o {@link #sdfDate} si legacySql es falso) a un objeto Fecha.
     * Si hubo fallo en la conversión, retorna la fecha actual
     */
    public static Fecha convertir(String fecha, boolean legacySql) {
        // Unlike convertirUTC, a failed parse returns the current moment, which cannot be told
        // apart from a valid "now". With legacySql false, only the date is parsed and the time is
        // midnight.
        Fecha nuevaFecha = new Fecha();

        if (legacySql) {
            try {
                nuevaFecha.calendar.setTime(sdfDateTime.parse(fecha));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(Fecha.class.getName(), "convertirACalendar: error convirtiendo con formato largo");
            }
        } else {
            try {
                nuevaFecha.calendar.setTime(sdfDate.parse(fecha));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(Fecha.class.getName(), "convertirACalendar: error convirtiendo con formato corto");
            }
        }
        return nuevaFecha;
    }

    /**
     * Retorna la diferencia entre fechas, admitiendo declaraciones como { {@link Calendar#YEAR}, {@link Calendar#DAY_OF_MONTH} ...
     * @param restaAesta Fecha que será restada a esta fecha
     * @param que Unidad de tiempo consultada. Ejemplo: {@link Calendar#DAY_OF_MONTH}
     * */
    public long diff(Fecha restaAesta, Integer que) {
        // que must not be null, because it is unboxed here. Results truncate toward zero and are
        // negative when restaAesta is later. MONTH is approximated as 30 days and YEAR as 365, so
        // 59 days gives 1 month. Any other field, including HOUR_OF_DAY, returns raw milliseconds.
        long diffMilis = this.calendar.getTimeInMillis() - restaAesta.getTimeInMillis();
        switch (que) {
            case Calendar.SECOND:
                return TimeUnit.MILLISECONDS.toSeconds(diffMilis);
            case Calendar.MINUTE:
                return TimeUnit.MILLISECONDS.toMinutes(diffMilis);
            case Calendar.HOUR:
                return TimeUnit.MILLISECONDS.toHours(diffMilis);
            case Calendar.DAY_OF_MONTH:
                return TimeUnit.MILLISECONDS.toDays(diffMilis);
            case Calendar.MONTH:
                return TimeUnit.MILLISECONDS.toDays(diffMilis) / 30;
            case Calendar.YEAR:
                return TimeUnit.MILLISECONDS.toDays(diffMilis) / 365;
            default:
                return diffMilis;
        }
    }

    /** Clona a un objeto Fecha para copiarla en otra variable y realizar operaciones con ella sin afectar esta clase */
    public Fecha clonar() {
        // The clone is independent, unlike a Fecha built by passing a Calendar to the constructor.
        return new Fecha((Calendar) calendar.clone());
    }

    /** Retorna la representación de este tiempo en milisegundos desde la época (1 January 1970 00:00:00.000 UTC) */
    public long getTimeInMillis() {
        return this.calendar.getTimeInMillis();
    }

    /** Incrementa el día actual de fecha en uno. Útil para iteradores */
    public void agregarDia() {
        this.agregarDia(1);
    }

    /** Incrementa el día actual en la cantidad de días especificada */
    public void agregarDia(int dias) {
        this.calendar.add(Calendar.DAY_OF_MONTH, dias);
    }

    /** Retorna {@code true} si el texto ingresado está siguiendo el formato establecido de la fecha */
    public static boolean esFechaValida(String fecha, String formato) {
        try {
            DateFormat df = new SimpleDateFormat(formato);
            // Non-lenient parsing rejects dates such as "2020-02-30" for yyyy-MM-dd. Text left
            // over after a valid prefix is not checked. An invalid pattern throws
            // IllegalArgumentException, which is not caught here.
            df.setLenient(false);
            df.parse(fecha);
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Crea una fecha con el formato otorgado desde texto */
    public static Fecha parsearConFormato(String fecha, String formato) {
        try {
            // Returns null on any failure, including an invalid pattern.
            DateFormat df = new SimpleDateFormat(formato);
            df.setLenient(false);
            Calendar tmpCal = Calendar.getInstance();
            tmpCal.setTime(df.parse(fecha));
            return new Fecha(tmpCal);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // ————————————————————————————————————————————————————————————————————
    //    HELPERS COMPARAR CON FECHA ACTUAL
    // ————————————————————————————————————————————————————————————————————

    /** Retorna la diferencia entre la fecha actual y la fecha dada */
    public static long diffHastaAhora(String fecha, boolean legacySql, int que) {
        // If the text cannot be parsed, convertir returns the current moment, so the difference is
        // about 0.
        Fecha convertida = convertir(fecha, legacySql);
        return new Fecha().diff(convertida, que);
    }

    /** Retorna la diferencia entre la fecha actual y la fecha dada */
    public static long diffHastaAhora(Fecha fecha, int que) {
        return new Fecha().diff(fecha, que);
    }

    /** Retorna el formato de esta fecha con el formato especificado en string */
    public String formatoPersonalizado(String formato) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formato);
        return simpleDateFormat.format(this.calendar.getTime());
    }

    /** Realiza todos los cálculos para calcular y retornar la diferencia horaria desde la fecha actual.<br>
     * <li>Si fue hace 1 día, mostrará el texto "Ayer, " seguido de la hora</li>
     * <li>Si fue el mismo día, mostra el texto "Hace N horas.", "Hace N minutos", "Hace un momento" según la diferencia horaria.</li>
     * <li>Si fue hace menos de 1 semana, mostrará el texto "Hace N días."</li>
     * <li>Si fue hace más de 1 semana, mostrara el texto "Hace N semanas.".</li>
     * <li>Si ya fue hace 4 semanas o más, retornará "25/12/1872"</li>
     * */
    public String humanizarDesdeAhora() {
        Fecha fechaActual = new Fecha();
        String fechaFormal = this.formatoPersonalizado("dd/MM/yyyy");

        // Tiempos;
        long dias = fechaActual.diff(this, Calendar.DAY_OF_MONTH), horas, minutos;

        String humanizacion;

        if (dias == 0) {
            horas = fechaActual.diff(this, Calendar.HOUR);
            if (horas > 0) { humanizacion = "Hace " + horas + " hora" + (horas != 1 ? "s" : ""); }
            else {
                minutos = fechaActual.diff(this, Calendar.MINUTE);
                humanizacion = minutos > 0 ? ("Hace " + minutos + " minuto" + (minutos != 1 ? "s" : "")) : "Hace un momento";
            }
        } else if (dias == 1) {
            humanizacion = "Ayer, " + this.horaFormal();
        } else if (dias >= 7l) {
            long semanas = dias / 7;
            humanizacion = semanas < 4 ? "Hace " + semanas + " semana" + (semanas != 1l ? "s" : "") : fechaFormal;
        } else {
            humanizacion = "Hace " + dias + " día" + (dias != 1l ? "s" : "");
        }
        return humanizacion;
    }

    /**
     * Establece la fecha y hora con valor numérico en milisegundos de la época UNIX (1970-01-01 00:00:00.000)
     * @param tiempoEnMilisegundos Valor numérico en milisegundos a partir del 1970 (Fecha de corte de UNIX)
     */
    public void setTimeInMillis(long tiempoEnMilisegundos) {
        this.calendar.setTimeInMillis(tiempoEnMilisegundos);
    }

    /** Retorna la fecha {@link Date} del objeto interno {@link Calendar} */
    public Date toDate() {
        return this.calendar.getTime();
    }


    /** Retorna la fecha actual con formato "dd-MM-yyyy hh:mm:ss a" */
    public static String fecha_actual(){
        // hh is the 12-hour clock and needs the a marker to be unambiguous. The pattern uses the
        // default locale at the time of the call.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        Calendar c = Calendar.getInstance();
        return sdf.format(c.getTime());
    }
}
