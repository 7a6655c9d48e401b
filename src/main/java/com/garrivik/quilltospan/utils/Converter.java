package com.garrivik.quilltospan.utils;

import java.util.TreeMap;

/**
 * A class to manage to perform alphabet & roman number conversion of numbers
 */
public final class Converter {

    /**
     * Built before ROMAN_TREE is filled, as static initializers run in source order, so the
     * constructor must not touch the map.
     */
    public static final Converter INSTANCE = new Converter();

    /**
     * A character array for standard alphabetic letters for numbers
     */
    private static final Character[] ALPHABET_ARRAY = {' ', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

    private static final TreeMap<Integer, String> ROMAN_TREE = new TreeMap<>();

    // compute the alphabet equivalent of the number
    public final String toAlphabet(int num) {
        String alphabet = "";
        // Zero or negative input gives ""; 1 gives "a", 27 gives "aa".
        while (num > 0) {
            alphabet = ALPHABET_ARRAY[(num - 1) % (ALPHABET_ARRAY.length - 1) + 1] + alphabet;
            num = ((num - 1) / (ALPHABET_ARRAY.length - 1));
        }
        return alphabet;
    }

    // compute the roman equivalent of the number
    public final String toRoman(int number) {
        // Needs number >= 1: below that floorKey returns null and unboxing it throws
        // NullPointerException. For example, 14 gives "x" then "iv", making "xiv".
        int l = ROMAN_TREE.floorKey(number);   //Returns the greatest key less than or equal to the given key
        if (number == l) {
            return ROMAN_TREE.get(number);
        } else {
            String x = ROMAN_TREE.get(l);
            return x + toRoman(number - l);
        }
    }

    static {
        ROMAN_TREE.put(1000, "m");
        ROMAN_TREE.put(900, "cm");
        ROMAN_TREE.put(500, "d");
        ROMAN_TREE.put(400, "cd");
        ROMAN_TREE.put(100, "c");
        ROMAN_TREE.put(90, "xc");
        ROMAN_TREE.put(50, "l");
        ROMAN_TREE.put(40, "xl");
        ROMAN_TREE.put(10, "x");
        ROMAN_TREE.put(9, "ix");
        ROMAN_TREE.put(5, "v");
        ROMAN_TREE.put(4, "iv");
        ROMAN_TREE.put(1, "i");
    }

    private Converter() {
    }

}
