/*
 * Holds a user's pseudonym and password, each checked with Preconditions.checkNotNull before being
 * stored, and sets piKey to an empty string.
 */
package app.booking;

import java.io.Serializable;

import util.Preconditions;

/**
 * Diese Klasse enthält folgende Daten eines Benutzers:
 * <ul>
 * <li>Pseudonym</li>
 * <li>Passwort</li>
 * </ul>
 */
public final class Login implements Serializable {
   public final String pseudonym;
   public final String password;
   public final String piKey;

   public Login(final String pseudonym, final String passwort) {
      Preconditions.checkNotNull(pseudonym, "pseudonym");
      Preconditions.checkNotNull(passwort, "passwort");

      this.pseudonym = pseudonym;
      this.password = passwort;
      this.piKey = "";
   }


   @Override
   public final String toString() {
      // The password is replaced by asterisks so that it never appears in toString output.
      return "pseudonym: " + pseudonym + ", passwort: ***, piKey: " + piKey;
   }

}
