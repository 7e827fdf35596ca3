/*
 * Prints one fixed test line to standard output.
 */
package uig.net.active.mq;

public class Hello
{

  public static void main(String[] args)
  {
    System.out.println("Testing Hello !!");
  }
}
