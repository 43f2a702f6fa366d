/*
 * Abstract TaskContract base whose constructor passes null to the AbstractBase constructor.
 */
package unnamed;

public abstract class AbstractTaskBase extends AbstractBase implements TaskContract {
   public static final int DEFAULT_MODE = 0;

   protected AbstractTaskBase() {
	   super(null);
   }
}
