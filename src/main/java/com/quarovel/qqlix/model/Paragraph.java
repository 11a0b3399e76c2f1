/*
 * Pairs a text with its readable-character count, which is computed once in the constructor, so
 * charCount always matches the final text field.
 */
package com.quarovel.qqlix.model;

public class Paragraph {
    public final String text;
    public final int charCount;

    public Paragraph(String text) {
        this.text = text;
        this.charCount = countReadableChars(text);
    }

    /**
     * 统计可读字符：排除分隔符（\p{Z}）和标点（\p{P}）
     *
     * @param s 文本
     * @return 可读字符总数
     */
    private int countReadableChars(String s) {
        if (s == null) return 0;
        // For example, "Hi, you!" drops the comma, space and exclamation mark, leaving 5; a null
        // text gives 0.
        return s.replaceAll("[\\p{P}\\p{Z}]", "").length();
    }
}
