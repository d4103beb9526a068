/*
 * Represents a login waiting to go through, holding the target world, the account name and a login
 * time. The constructor stamps the time from Clock.now and then calls advanceLoginTime once. Name
 * lookups go through the account's format method.
 */
package unnamed;

import net.runelite.api.PendingLogin;

public class PendingLoginRequest extends ListNode implements PendingLogin {
   static final int STATE_MAX = 7;
   public short world;
   // stored scaled by a constant multiplier
   public int loginTime;
   public PlayerName account;
   static final int PAD_BITS = 16;

   public short getWorld() {
      return this.world;
   }

   public String getName() {
      return this.getAccount().format(0);
   }

   public PlayerName getAccount() {
      return this.account;
   }

   /**
    * Multiplies the stored time by one constant, adds 5, and multiplies by the storage constant
    * again.
    */
   public void advanceLoginTime(PlayerName account, int world) {
      this.loginTime = (this.loginTime * -1663134589 + 5) * 1766677035;
   }

   PendingLoginRequest(PlayerName account, int world) {
      // Takes Clock.now divided by 1000, truncates it to int and stores it scaled, before
      // advanceLoginTime adjusts it.
      this.loginTime = (int)(Clock.now((short)-32550) / 1000L) * 1766677035;
      this.account = account;
      this.world = (short)world;
      this.advanceLoginTime(account, world);
   }
}
