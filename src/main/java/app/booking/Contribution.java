/*
 * Holds one contribution's identifying key, title, category, person name, street address, due date
 * and note in final public fields. The full constructor fills them from its arguments, and the
 * copy constructor lets a subclass such as EventContribution start from an existing instance.
 */
package app.booking;

import java.io.Serializable;
import java.util.Calendar;

public class Contribution implements Serializable {
   public final Integer contributionId;
   public final String contributionKey;
   public final String title;
   public final String category;
   public final String subcategory;
   public final String firstName;
   public final String lastName;
   public final String street;
   public final String houseNumber;
   public final Calendar dueDate;
   public final String note;

   /**
    * The int contributionId is autoboxed into the Integer field, so that field is never null for
    * objects built here.
    */
   public Contribution(final int contributionId, final String contributionKey, final String title,
                final String category, final String subcategory, final String firstName, final String lastName, final String street,
                final String houseNumber, final String postalCode, final Calendar createdAt, final Calendar dueDate, final String note) {
      this.contributionId = contributionId;
      this.contributionKey = contributionKey;
      this.title = title;
      this.category = category;
      this.subcategory = subcategory;
      this.firstName = firstName;
      this.lastName = lastName;
      this.street = street;
      this.houseNumber = houseNumber;
      this.dueDate = dueDate;
      this.note = note;
   }

   @Override
   public String toString() {
      // Only id, key and title are printed, so the name and address fields stay out of log output.
      return "beitragId: " + contributionId + ", beitragKey: " + contributionKey + ", titel: " + title;
   }

   /**
    * Each field is copied by reference, so dueDate refers to the same Calendar object as in the
    * source, and a change to it shows in both instances.
    */
   public Contribution(final Contribution contribution) {
      this.contributionId = contribution.contributionId;
      this.contributionKey = contribution.contributionKey;
      this.title = contribution.title;
      this.category = contribution.category;
      this.subcategory = contribution.subcategory;
      this.firstName = contribution.firstName;
      this.lastName = contribution.lastName;
      this.street = contribution.street;
      this.houseNumber = contribution.houseNumber;
      this.dueDate = contribution.dueDate;
      this.note = contribution.note;
   }

}
