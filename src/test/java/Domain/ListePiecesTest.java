/*
 * Checks that ListePieces.computeCost prices each board by its lumber key, one key at a time.
 */
package Domain;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ListePiecesTest {

    private static float coutAvec(Patio patio, String cle) {
        Map<String, Float> prix = new HashMap<>();
        for (String k : new String[]{"6x6", "2x4", "2x6", "2x8", "2x10", "2x12", "5/4x6"}) {
            prix.put(k, 0f);
        }
        // Only cle is priced and every other key is 0, so the total isolates the cost of that one
        // kind of board.
        prix.put(cle, 12f);
        return ListePieces.computeCost(patio, prix);
    }

    @Test
    void chaquePlancheEstPayeeSelonSaCle() {
        // Default patio: 9 beams 2 x 10 of 183 in, 19 joists of 128.5 and 19 of 142.5 in 2 x 8,
        // 45 deck boards 5/4 x 6 of 183 in. At 12 $/ft each inch costs 1 $.
        Patio patio = new Patio(ValidationTest.defaut().build());
        // 9 beams of 183 in at 1 $ per inch come to 1647.
        assertEquals(9 * 183f, coutAvec(patio, "2x10"), 0.01);
        assertEquals(19 * 128.5f + 19 * 142.5f, coutAvec(patio, "2x8"), 0.01);
        assertEquals(45 * 183f, coutAvec(patio, "5/4x6"), 0.01);
        assertEquals(0, coutAvec(patio, "6x6"));
        assertEquals(0, coutAvec(patio, "2x6"));

        Patio deuxSurSix = new Patio(ValidationTest.defaut().withTypeRecouvrementPatio(Domain.Piece.TypeRecouvrement.DEUX).build());
        // Switching the covering to 2 x 6 moves the deck boards' cost from the 5/4x6 key to 2x6.
        assertEquals(0, coutAvec(deuxSurSix, "5/4x6"));
        assertEquals(45 * 183f, coutAvec(deuxSurSix, "2x6"), 0.01);
    }
}
