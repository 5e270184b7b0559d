import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in headless MicroEmulator through its MIDlet class loader, as the emulator
 * starts a game JAR, and reaches the game's classes in that loader by name. The test data joins
 * the game's own resources there.
 */
public abstract class GameTest {

	  static MIDlet midlet;

	  static void startGame() throws Exception
	  {
	    Headless.main(new String[] { "--appclasspath", "target/classes", "--appclasspath", "target/test-classes", "GameMIDlet" });
	    midlet = MIDletBridge.getCurrentMIDlet();
	    // Display.setCurrent takes effect on the event thread.
	    onEventThread(() -> {});
	  }

	  static Class<?> type(String name) throws Exception
	  {
	    return Class.forName(name, true, midlet.getClass().getClassLoader());
	  }

	  /** Calls the public static method of that name and argument count. */
	  static Object call(String className, String method, Object... args) throws Exception
	  {
	    for (Method m : type(className).getMethods())
	      if (m.getName().equals(method) && m.getParameterCount() == args.length)
	        return m.invoke(null, args);
	    throw new NoSuchMethodException(className + "." + method);
	  }

	  static Object get(String className, String field) throws Exception
	  {
	    return type(className).getField(field).get(null);
	  }

	  static void set(String className, String field, Object value) throws Exception
	  {
	    type(className).getField(field).set(null, value);
	  }

	  interface Work { void run() throws Exception; }

	  /** Runs work on the emulator's event thread, so no frame of the repaint loop runs meanwhile. */
	  static void onEventThread(Work work) throws Exception
	  {
	    final Exception[] failure = new Exception[1];
	    final CountDownLatch done = new CountDownLatch(1);
	    Display.getDisplay(midlet).callSerially(() -> {
	      try {
	        work.run();
	      } catch (Exception e) {
	        failure[0] = e;
	      } finally {
	        done.countDown();
	      }
	    });
	    if (!done.await(10, TimeUnit.SECONDS))
	      throw new AssertionError("event thread did not run the work");
	    if (failure[0] != null)
	      throw failure[0];
	  }
}
