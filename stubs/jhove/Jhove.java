/**
 * Stand-in for the launcher class "Jhove" (default package) that the library runs as
 * "java -classpath <jhove_home>/bin/JhoveApp.jar Jhove -c <jhove_home>/conf/jhove.conf ...".
 * It hands every argument on to the real JHOVE command-line application from Maven Central,
 * which the build packs into the same JhoveApp.jar with its format modules.
 */
public class Jhove {

	public static void main(String[] args) throws Exception {
		edu.harvard.hul.ois.jhove.Jhove.main(args);
	}
}
