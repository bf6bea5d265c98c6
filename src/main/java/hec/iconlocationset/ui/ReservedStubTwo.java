/*
 * An empty package-private class; it holds no state or behavior.
 */
package hec.iconlocationset.ui;

class ReservedStubTwo
{
}
