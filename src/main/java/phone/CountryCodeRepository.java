package phone;

import java.util.HashMap;
import java.util.Map;

/**
 * Normalising of typed phone numbers as libphonenumber does it for dialling: digits (of any
 * script) become ASCII digits, and '+', '*' and '#' are kept.
 */
public final class CountryCodeRepository {
    /** The characters a dialled number may keep, each mapped to its normalised form. */
    public static final Map<Character, Character> countryCode;

    static {
        // Only ASCII digits are keys; normalizeNumber handles digits of other scripts itself.
        HashMap<Character, Character> map = new HashMap<>();
        for (char c = '0'; c <= '9'; c++) {
            map.put(c, c);
        }
        map.put('+', '+');
        map.put('*', '*');
        map.put('#', '#');
        countryCode = map;
    }

    private CountryCodeRepository() {
    }

    /**
     * Replaces each character by its mapping; characters without one are dropped when
     * removeNonMatches is true and kept otherwise. Digits of other scripts count as their ASCII
     * digit.
     */
    public static String normalizeNumber(String number, Map<Character, Character> replacements, boolean removeNonMatches) {
        // A null number throws NullPointerException; an empty one gives an empty string.
        StringBuilder normalized = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            int digit = Character.digit(c, 10);
            // Digits of any script become ASCII; other characters are looked up upper-cased, so
            // lower-case keys in replacements never match.
            Character mapped = digit >= 0 ? Character.valueOf(Character.forDigit(digit, 10)) : replacements.get(Character.toUpperCase(c));
            if (mapped != null) {
                normalized.append(mapped.charValue());
            } else if (!removeNonMatches) {
                normalized.append(c);
            }
        }
        return normalized.toString();
    }
}
