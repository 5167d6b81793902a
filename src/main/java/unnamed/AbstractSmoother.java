package unnamed;

public abstract class AbstractSmoother {
   static int tickCount;
   static int tickLimit;

   public AbstractSmoother() {
   }

   abstract int computeStep(int targetMillis, int minDelay, int dummy);

   public abstract void reset(byte dummy);
}
