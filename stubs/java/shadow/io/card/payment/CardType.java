// Stand-in for the card types of the card.io payment library, which the app carried as a shaded copy
// (package shadow.io.card.payment) that no registry serves. Only what the app calls: telling a card's
// brand from its number or name, and the brand's number and security-code lengths.
package shadow.io.card.payment;

public enum CardType {
    AMEX("AmEx"),
    DINERSCLUB("DinersClub"),
    DISCOVER("Discover"),
    JCB("JCB"),
    MASTERCARD("MasterCard"),
    VISA("Visa"),
    MAESTRO("Maestro"),
    UNKNOWN("Unknown"),
    INSUFFICIENT_DIGITS("More digits required");

    public final String name;

    CardType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * @return the brand name to show; the same in every locale here
     */
    public String getDisplayName(String languageOrLocale) {
        return name;
    }

    /**
     * @return the number of digits of a card of this brand, or -1 when unknown
     */
    public int numberLength() {
        switch (this) {
            case AMEX:
                return 15;
            case DINERSCLUB:
                return 14;
            case JCB:
            case VISA:
            case MASTERCARD:
            case DISCOVER:
            case MAESTRO:
                return 16;
            default:
                return -1;
        }
    }

    /**
     * @return the number of digits of the security code, or -1 when unknown
     */
    public int cvvLength() {
        switch (this) {
            case AMEX:
                return 4;
            case JCB:
            case VISA:
            case MASTERCARD:
            case DISCOVER:
            case DINERSCLUB:
            case MAESTRO:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * @return the type whose name (or enum name) matches, ignoring case; UNKNOWN otherwise
     */
    public static CardType fromString(String typeStr) {
        if (typeStr == null) {
            return UNKNOWN;
        }
        String wanted = typeStr.trim();
        for (CardType type : values()) {
            if (type != UNKNOWN && type != INSUFFICIENT_DIGITS
                    && (type.name.equalsIgnoreCase(wanted) || type.name().equalsIgnoreCase(wanted))) {
                return type;
            }
        }
        if ("american express".equalsIgnoreCase(wanted)) {
            return AMEX;
        }
        if ("diners club".equalsIgnoreCase(wanted)) {
            return DINERSCLUB;
        }
        return UNKNOWN;
    }

    /**
     * Tells the brand from the leading digits. Too few digits to tell give INSUFFICIENT_DIGITS,
     * a number matching no brand gives UNKNOWN.
     */
    public static CardType fromCardNumber(String numStr) {
        if (numStr == null || numStr.isEmpty()) {
            return UNKNOWN;
        }
        String digits = numStr.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return UNKNOWN;
        }

        boolean couldStillMatch = false;
        for (Object[] range : RANGES) {
            String low = (String) range[0];
            String high = (String) range[1];
            int length = Math.min(digits.length(), low.length());
            String prefix = digits.substring(0, length);
            if (prefix.compareTo(low.substring(0, length)) >= 0 && prefix.compareTo(high.substring(0, length)) <= 0) {
                if (digits.length() >= low.length()) {
                    return (CardType) range[2];
                }
                couldStillMatch = true;
            }
        }
        return couldStillMatch ? INSUFFICIENT_DIGITS : UNKNOWN;
    }

    /**
     * Leading-digit ranges, inclusive: low prefix, high prefix, brand.
     */
    private static final Object[][] RANGES = {
            {"2221", "2720", MASTERCARD},
            {"300", "305", DINERSCLUB},
            {"309", "309", DINERSCLUB},
            {"34", "34", AMEX},
            {"3528", "3589", JCB},
            {"36", "36", DINERSCLUB},
            {"37", "37", AMEX},
            {"38", "39", DINERSCLUB},
            {"4", "4", VISA},
            {"50", "50", MAESTRO},
            {"51", "55", MASTERCARD},
            {"56", "59", MAESTRO},
            {"6011", "6011", DISCOVER},
            {"622126", "622925", DISCOVER},
            {"644", "649", DISCOVER},
            {"65", "65", DISCOVER},
    };
}
