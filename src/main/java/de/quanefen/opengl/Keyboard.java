/*
 * Declares an empty class with no fields or methods.
 */
package de.quanefen.opengl;

public class Keyboard
{
}
