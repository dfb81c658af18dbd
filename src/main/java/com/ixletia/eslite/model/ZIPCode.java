/*
 * Holds one area's town list and turns it into an array of names for display.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;

public class ZIPCode {

    public String Country;
    public ArrayList<Town> TownList;

    public String[] getDistNames() {
        // TownList must be non-null, and each Town name must be non-null for the equals check.
        String[] names = new String[TownList.size()];
        for (int i = 0; i < TownList.size(); i++) {
            names[i] = TownList.get(i).Town;
            // the placeholder "empty" is shown as a blank entry
            if (names[i].equals("empty")) {
                names[i] = " ";
                // The Town itself is changed too, so later reads of TownList also see " ".
                TownList.get(i).Town = " ";
            }
        }
        return names;
    }
}
