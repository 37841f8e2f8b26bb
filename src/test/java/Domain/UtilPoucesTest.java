/*
 * Checks the conversions between inch text such as "5 3/4" and floats, and which field texts count
 * as valid.
 */
package Domain;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilPoucesTest {

    @Test
    void fractionVersDecimal() {
        assertEquals(5.75f, UtilPouces.ConvertirFractionADecimal("5 3/4"));
        assertEquals(96f, UtilPouces.ConvertirFractionADecimal("96"));
        // An incomplete fraction parses to 0 rather than throwing.
        assertEquals(0f, UtilPouces.ConvertirFractionADecimal("12 3/"));
    }

    @Test
    void texteInvalide() {
        assertTrue(UtilPouces.ValidationTextfieldPouces("96 3/4"));
        // Rejected: decimals, empty text, letters, more than one slash, and a fraction before the
        // whole number.
        for (String mauvais : new String[]{"12 3/", "1.5", "", "abc", "12 3/4/5", "a 3/4", "12 x/4", "3/4 5"}) {
            assertFalse(UtilPouces.ValidationTextfieldPouces(mauvais), mauvais);
        }
    }

    @Test
    void decimalVersFraction() {
        assertEquals("266 1/2", UtilPouces.ConvertirDecimalAFraction(266.5f));
        assertEquals("2 3/4", UtilPouces.ConvertirDecimalAFraction(2.75f));
        assertEquals("183", UtilPouces.ConvertirDecimalAFraction(183f));
        // Below 1 the whole part 0 is kept; a negative value gives a message instead of a number.
        assertEquals("0 1/8", UtilPouces.ConvertirDecimalAFraction(0.125f));
        assertEquals("Valeur n\u00e9gative", UtilPouces.ConvertirDecimalAFraction(-0.5f));
        // Round trip: 11.25 formats as a fraction that parses back to exactly 11.25.
        assertEquals(11.25f, UtilPouces.ConvertirFractionADecimal(UtilPouces.ConvertirDecimalAFraction(11.25f)));
    }
}
