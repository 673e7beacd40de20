/*
 * Declares an empty final class with no members.
 */
package com.veltano.project.moneyclip;

public final class Placeholder {
}
