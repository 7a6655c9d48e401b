/*
 * Empty class that declares no fields or methods of its own.
 */
package com.garrivik.milestone.models;

public class User {

}
