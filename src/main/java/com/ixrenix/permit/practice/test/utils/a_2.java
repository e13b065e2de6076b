/*
 * Holds the static method b, which takes two strings and always throws
 * UnsupportedOperationException without returning.
 */
package com.ixrenix.permit.practice.test.utils;

/**
 * The question-text decoder is not part of this build: b always throws, so the caller
 * (QuestionNew.setQuestion) keeps the stored text.
 */
public class a_2 {

    public static String b(String key, String text) {
        throw new UnsupportedOperationException("no decoder in this build");
    }
}
