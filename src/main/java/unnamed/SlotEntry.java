package unnamed;

/**
 * One of the eight exchange offer slots (Client.tradeSlots), empty when made at login.
 */
public class SlotEntry {
}
