/*
 * Parses one country line once in the constructor and keeps the results in final fields. The line
 * is split into at most three parts, the code and name are trimmed, the dial code is parsed as an
 * int, and the flag drawable id is resolved by name.
 */
package app.order.model;

import android.content.Context;

/**
 * One line of assets/countries.dat, "code,dial code,name" (for example "KE,254,Kenya"), with its
 * line number as id. The flag is the drawable named "flag_" and the lower-case code.
 */
public class CountryDialCode {

    private final int id;
    private final String countryCode;
    private final int dialCode;
    private final String countryName;
    private final int flagResId;

    public CountryDialCode(Context context, String line, int id) {
        // The limit of 3 keeps any further commas inside the name, which stays whole.
        String[] parts = line.split(",", 3);
        this.id = id;
        this.countryCode = parts[0].trim();
        // Throws NumberFormatException if the middle part is not a number; a line with fewer than
        // two commas throws ArrayIndexOutOfBoundsException.
        this.dialCode = Integer.parseInt(parts[1].trim());
        this.countryName = parts[2].trim();
        // getIdentifier returns 0 when no drawable has that name, so a caller must check for 0
        // before showing the flag.
        this.flagResId = context.getResources().getIdentifier("flag_" + countryCode.toLowerCase(),
                "drawable", context.getPackageName());
    }

    public int getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getDialCode() {
        return dialCode;
    }

    public String getDialCodeText() {
        // For example, 254 gives "+254".
        return "+" + dialCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getFlagResId() {
        return flagResId;
    }
}
