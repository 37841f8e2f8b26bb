package Domain;

public class UtilPouces {

    public static int countOccurrences(String haystack, char needle) {
        int count = 0;
        for (int i = 0; i < haystack.length(); i++) {
            if (haystack.charAt(i) == needle) {
                count++;
            }
        }
        return count;
    }

    /**
     * Accepts only integers that fit in an int, with an optional sign. "1.5" and "" return false.
     */
    public static boolean isNumeric(String strNum) {
        if (strNum == null) {
            return false;
        }
        try {
            Integer.parseInt(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Accepts either a whole number or "whole num/den" with exactly one space and one slash. For
     * example, "5 3/4" passes and "5 3/" is rejected because its last character is not a digit.
     */
    public static boolean ValidationTextfieldPouces(String s) {
        //si c'est juste un nombre c'est valide
        if (isNumeric(s)) {
            return true;
        }
        //si le dernier chiffre est pas un nombre c'est pas valide
        if (s == null || s.isEmpty() || !isNumeric(Character.toString(s.charAt(s.length() - 1))))
            return false;
        //si l'espace y est pas OU que la barres de fraction est pas la c'est pas valides
        if (!(countOccurrences(s, ' ') == 1 && countOccurrences(s, '/') == 1)) {
            return false;
        }

        //si on se rend ici c'est qu'on as un nombre et une barre de fraction de chaque
        // on verfirie que les carateres sont des nombres avec le parse
        String[] splitDimension = s.split(" ");
        String[] splitPouces = splitDimension[1].split("/");
        //Pour bien parse
        try {
            if (splitPouces.length == 2) {
                Integer.parseInt(splitDimension[0]);
                //numerateur
                for (int i = 0; i < splitPouces[0].length(); i++)
                    Integer.parseInt(String.valueOf(splitPouces[0].charAt(i)));
                //denominateur
                for (int i = 0; i < splitPouces[1].length(); i++)
                    Integer.parseInt(String.valueOf(splitPouces[1].charAt(i)));

                if (splitPouces[0].equals("") || splitPouces[1].equals("")) return false;
            } else {
                // The slash is not in the part after the space, as in "3/4 5".
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the text fails validation. For example, "5 3/4" gives 5 + 3/4 = 5.75. A zero
     * denominator gives Infinity rather than an exception, because the division is done in float.
     */
    public static float ConvertirFractionADecimal(String s) {
        float retour = 0;
        int numerateur = 0;
        int denominateur = 0;
        int num = 0;
        if (ValidationTextfieldPouces(s)) {
            if (isNumeric(s)) {
                return Float.parseFloat(s);
            } else {
                String[] splitDimension = s.split(" ");
                String[] splitPouces = splitDimension[1].split("/");
                num = Integer.parseInt(splitDimension[0]);
                if (!splitPouces[0].equals("") && !splitPouces[1].equals("")) {
                    numerateur = Integer.parseInt(splitPouces[0]);
                    denominateur = Integer.parseInt(splitPouces[1]);
                    retour = num + ((float) numerateur / denominateur);
                } else {
                    retour = 0;
                }
            }

        }
        return retour;
    }

    /**
     * Turns the fractional part into a fraction using continued fractions and returns text in the
     * "whole num/den" form that ConvertirFractionADecimal reads back. Whole values come back
     * without a fraction, such as "3". Values between 0 and 1 get a leading "0".
     */
    public static String ConvertirDecimalAFraction(float roundOff) {
        int valInt = 0;
        if (roundOff % 1 == 0) {
            return String.valueOf((int) roundOff);
        }
        if (roundOff > 1) {
            valInt = (int) Math.floor(roundOff);
            roundOff -= valInt;
        }

        if (roundOff < 0)
            return "Valeur n\u00e9gative";

        // A / B = h / k
        double tolerance = 1.0E-4;

        double h1 = 1;
        double h2 = 0;
        double k1 = 0;
        double k2 = 1;
        double b = roundOff;

        double a = 0, aux = 0;

        // Stops once h1/k1 is within a relative error of 1e-4. For 2.75 the remainder 0.75 gives
        // 0/1, then 1/1, then 3/4, so the result is "2 3/4".
        do {
            a = Math.floor(b);
            aux = h1;
            h1 = a * h1 + h2;
            h2 = aux;
            aux = k1;
            k1 = a * k1 + k2;
            k2 = aux;
            b = 1 / (b - a);
        } while (Math.abs(roundOff - h1 / k1) > roundOff * tolerance);

        return valInt + " " + (int) h1 + "/" + (int) k1;
    }

}
