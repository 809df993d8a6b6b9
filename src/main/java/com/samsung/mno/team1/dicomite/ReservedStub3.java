/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.samsung.mno.team1.dicomite;

class ReservedStub3 { }
