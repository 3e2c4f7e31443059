/*
 * Checks Fecha against fixed date strings and against the running clock: parsing, the SQL, UTC and
 * pattern formats, month and hour readings, differences in several units, copies, and the relative
 * texts for past moments. The humanized cases build their moments from System.currentTimeMillis
 * through hace, so their expected texts hold whenever the test runs.
 */
package mx.com.nornenor.city.Extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 18: Extras.Fecha parses, formats, subtracts and humanizes dates. */
@RunWith(RobolectricTestRunner.class)
public class FechaTest {

    @Test
    public void parseAndFormat() {
        Fecha fecha = Fecha.convertir("2026-03-05 14:07:09", true);
        assertEquals("2026-03-05 14:07:09", fecha.formatoSQL(false));
        assertEquals("2026-03-05", fecha.formatoSQL(true));
        assertEquals(3, fecha.obtenerMes(false));
        // With true the month comes back zero-based, as Calendar numbers it: March gives 2 rather
        // than 3.
        assertEquals(2, fecha.obtenerMes(true));
        // With false the hour is read on a 12-hour clock: 14:07 gives 2.
        assertEquals(2, fecha.obtenerHoras(false));
        assertEquals("05/03/2026", fecha.formatoPersonalizado("dd/MM/yyyy"));

        // The parsed milliseconds are dropped: .123 goes in and .000 comes out.
        assertEquals("2026-03-05T14:07:09.000Z", Fecha.convertirUTC("2026-03-05T14:07:09.123Z").formatoUTC());
        assertNull(Fecha.convertirUTC("2026-03-05 14:07:09"));

        assertEquals("2026-12-31", Fecha.parsearConFormato("31/12/2026", "dd/MM/yyyy").formatoSQL(true));
        // Parsing is strict: 31 February does not roll over into March but yields null.
        assertNull(Fecha.parsearConFormato("31/02/2026", "dd/MM/yyyy"));
        assertTrue(Fecha.esFechaValida("2024-02-29", "yyyy-MM-dd"));
        assertFalse(Fecha.esFechaValida("2026-02-30", "yyyy-MM-dd"));
        assertEquals("7:5", Fecha.horaFormal("7:5"));
    }

    /**
     * A device in Arabic (Egypt) numbers with Arabic-Indic digits; the machine formats keep ASCII
     * digits. The package list gives this case a sandbox of its own, so that Fecha's formats are
     * made under this locale, as when the app starts on such a device.
     */
    @Test
    @Config(qualifiers = "ar-rEG", instrumentedPackages = "mx.com.nornenor.city.Extras")
    public void machineFormatsUnderArabicLocale() {
        Fecha fecha = Fecha.convertir("2026-03-05 14:07:09", true);
        assertEquals("2026-03-05 14:07:09", fecha.formatoSQL(false));
        assertEquals("2026-03-05", fecha.formatoSQL(true));
        assertEquals("2026-03-05T14:07:09.000Z", Fecha.convertirUTC("2026-03-05T14:07:09.123Z").formatoUTC());
    }

    @Test
    public void difference() {
        Fecha enero = Fecha.convertir("2026-01-01 00:00:00", true);
        Fecha marzo = Fecha.convertir("2026-03-02 06:30:00", true);
        // From 1 January to 2 March 06:30 in 2026: 31 + 28 + 1 = 60 whole days, 60 × 24 + 6 = 1446
        // whole hours with the half hour dropped, 2 months and 0 years.
        assertEquals(60, marzo.diff(enero, Calendar.DAY_OF_MONTH));
        assertEquals(1446, marzo.diff(enero, Calendar.HOUR));
        assertEquals(2, marzo.diff(enero, Calendar.MONTH));
        assertEquals(0, marzo.diff(enero, Calendar.YEAR));
        assertEquals(-60, enero.diff(marzo, Calendar.DAY_OF_MONTH));

        // The copy is independent: 400 days takes it to 5 February 2027, one whole year on, while
        // the source still reads 2026-01-01.
        Fecha copia = enero.clonar();
        copia.agregarDia(400);
        assertEquals(1, copia.diff(enero, Calendar.YEAR));
        assertEquals("2026-01-01", enero.formatoSQL(true));
    }

    @Test
    public void humanizedTexts() {
        assertEquals("Hace un momento", hace(0, 0).humanizarDesdeAhora());
        assertEquals("Hace 1 minuto", hace(0, 1).humanizarDesdeAhora());
        assertEquals("Hace 3 horas", hace(0, 180).humanizarDesdeAhora());
        Fecha ayer = hace(1, 0);
        // The yesterday text embeds that date's own horaFormal, so the expected string is built
        // from it rather than fixed.
        assertEquals("Ayer, " + ayer.horaFormal(), ayer.humanizarDesdeAhora());
        assertEquals("Hace 3 días", hace(3, 0).humanizarDesdeAhora());
        assertEquals("Hace 2 semanas", hace(14, 0).humanizarDesdeAhora());
        Fecha antigua = hace(40, 0);
        // At 40 days the text falls back to the plain dd/MM/yyyy date.
        assertEquals(antigua.formatoPersonalizado("dd/MM/yyyy"), antigua.humanizarDesdeAhora());
    }

    private static Fecha hace(int dias, int minutos) {
        Fecha fecha = new Fecha();
        // Each moment lies the given days and minutes plus one second before now, so hace(0, 180)
        // is 3 h 0 min 1 s ago and reads as Hace 3 horas; the long literals keep dias × 86 400 000
        // from overflowing int.
        fecha.setTimeInMillis(System.currentTimeMillis() - dias * 86_400_000L - minutos * 60_000L - 1_000L);
        return fecha;
    }
}
