/*
 * Extends a contribution with event dates, capacity and flags for fully booked, cancelled, paid
 * and waitlisted, plus a mutable state. formatAddress turns the extra info, name and address into
 * multi-line text. getState and computeStatus turn these flags and the current time into numeric
 * codes. Equality and hashing use only eventId.
 */
package app.booking;

import java.util.Calendar;

public final class EventContribution extends Contribution {
   public final Integer eventId;
   public final Calendar startDate;
   public final Calendar endDate;
   public final Calendar deadline;
   public final Integer capacity;
   public final boolean fullyBooked;
   public final boolean cancelled;
   public final boolean paid;
   public final boolean waitlisted;
   public final String extraInfo;
   /**
    * 1 für gemerkte Veranstaltungen, 2 für nicht gemerkte Veranstaltungen
    */
   public int state;

   public EventContribution(final Contribution beitrag, final int veranstaltungsId, final Calendar startDatum, final Calendar endDatum, final Calendar meldeschluss,
                            final Integer kapazitaet, final boolean ausgebucht, final boolean abgesagt, final boolean gebucht, final boolean warteliste,
                            final boolean merken, final String zusatzinformation) {
      super(beitrag);

      this.eventId = veranstaltungsId;
      this.startDate = startDatum;
      this.endDate = endDatum;
      this.deadline = meldeschluss;
      this.capacity = kapazitaet;
      this.fullyBooked = ausgebucht;
      this.cancelled = abgesagt;
      this.paid = gebucht;
      this.waitlisted = warteliste;
      this.extraInfo = zusatzinformation;

      // The boolean merken becomes state 1 (remembered) or 2 (not remembered), as the field's
      // Javadoc describes.
      this.state = merken ? 1 : 2;
   }

   public final String formatAddress() {

      final String houseNumber = this.houseNumber;
      final String street = this.street;
      final String lastName = this.lastName;
      final String firstName = this.firstName;
      final String extraInfo = this.extraInfo;

      // Null is returned only when all five parts are null. Otherwise a string is returned, which
      // may be empty: with only a street and no house number, the result is "".
      if (extraInfo == null && firstName == null && lastName == null && street == null && houseNumber == null) return null;

      String adresse = "";
      if (extraInfo != null)
         adresse += extraInfo;
      if (firstName != null && lastName != null) {
         // The newline before the name is added only when extra info precedes it, so the name
         // alone gives just "First Last".
         if (extraInfo != null) adresse += "\n";
         adresse += firstName + " " + lastName;
      }

      // Street and number are added only as a pair, always after a newline. With only street
      // "Main" and number "5" set, the result is "\nMain 5".
      if (street != null && houseNumber != null) adresse += "\n" + street + " " + houseNumber;

      return adresse;
   }

   public final String calendarKey() {
      return "calendarBeitragId_" + contributionId;
   }

   public final int getState() {
      // Fully booked and not cancelled forces code 1, whatever state holds.
      if (this.fullyBooked && !this.cancelled) {
         return 1;
      } else {
         return this.state;
      }
   }

   /**
    * Ermittelt den Status der Veranstaltung
    *
    * @return Status der Veranstaltung
    */
   public final int computeStatus() {
      // When there is no end date, the start date counts as the end. Calendar.after returns false
      // for a null argument, so with both dates null the event never counts as expired.
      final Calendar complete_end_est = this.endDate != null ? this.endDate : this.startDate;
      final Calendar complete_end_act = Calendar.getInstance();

      // abgelaufen
      if (complete_end_act.after(complete_end_est)) return 1;
      // abgesagt
      if (this.cancelled) return 2;
      // ausgebucht
      if (this.fullyBooked) return 10;
      // Veranstaltung gemerkt
      if (getState() == 1) {
         if (this.paid) {
            // A paid, remembered event gives 3 until its deadline has passed and 4 after that.
            // With no deadline it stays 3.
            if (!(this.deadline != null && Calendar.getInstance().after(this.deadline))) return 3;
            else return 4;
         } else {
            // Code 5 needs an end date and the current time strictly between start and end. When
            // endDate is set, startDate must be non-null here.
            if (this.endDate != null && this.startDate.before(Calendar.getInstance()) && Calendar.getInstance().before(this.endDate))
               return 5;
            else return 3;
         }
      } else {
         // nicht gemerkt
         if (this.waitlisted) return 6;
         else {
            // While the event is running, an unpaid one gives 9. A paid one gives 7 once the time
            // taken at the start of this method is not before the deadline, otherwise 8.
            if (this.endDate != null && this.startDate.before(Calendar.getInstance()) && Calendar.getInstance().before(this.endDate)) {
               if (!this.paid) return 9;
               else {
                  if (this.deadline != null && !complete_end_act.before(this.deadline)) return 7;
                  else return 8;
               }
            } else {
               // Outside the running window, the deadline decides: while it has not passed, the
               // code is 13 if unpaid or 12 if paid. After it has passed, the code is 11 either
               // way.
               if (!(this.deadline != null && Calendar.getInstance().after(this.deadline))) {
                  if (!this.paid) return 13;
                  else return 12;
               } else return 11;
            }
         }
      }
   }

   @Override
   public final boolean equals(final Object obj) {
      if (!(obj instanceof EventContribution)) return false;
      final EventContribution veranstaltungsbeitrag = (EventContribution) obj;
      // Two objects with the same eventId are equal even if their contribution data differ.
      // hashCode uses the same key, so the two stay consistent in hash-based collections.
      return veranstaltungsbeitrag.eventId.equals(this.eventId);
   }

   @Override
   public final int hashCode() {
      return this.eventId.hashCode();
   }

   @Override
   public final String toString() {
      return "veranstaltungsId: " + this.eventId + ", beitragId: " + this.contributionId + ", titel: " + this.title;
   }
}
