/*
 * Prints the fixed version name "1.0.1" to standard output.
 */
package air.com.martian.RoomEscape2;

public class GetVersionCode
{
	public static void main(String[] args)
	{
		String versionName = "1.0.1";
		System.out.println(versionName);
	}
}
