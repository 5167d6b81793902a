package unnamed;

public abstract class AbstractSmoother {
   static int selectedSpellWidget;
   static int tickLimit;

   public AbstractSmoother() {
   }

   abstract int computeStep(int targetMillis, int minDelay, int dummy);

   public abstract void reset(byte dummy);
}
