/*
 * Declares an empty model class with no fields or methods.
 */
package com.quarovel.qqlix.model;

public class QuestionData {
}
