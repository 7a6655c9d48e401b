/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.garrivik.milestone.models;

public class PostObjForScHelper {

}
