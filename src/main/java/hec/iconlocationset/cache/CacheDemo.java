/*
 * Entry point whose main method does nothing when run.
 */
package hec.iconlocationset.cache;

public class CacheDemo
{
    public static void main(String[] args)
    {
  }
}
