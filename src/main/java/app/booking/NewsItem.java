/*
 * Extends a Contribution with the fields of one news entry; the three extra fields are set once in
 * the constructor and never change.
 */
package app.booking;

import java.util.Calendar;

/**
 * One news entry of the "neuigkeiten" array: the contribution it belongs to plus its own id, its
 * date and the address of its banner image. note holds the address of a web page, or null.
 */
public final class NewsItem extends Contribution {
   public final int id;
   public final Calendar date;
   public final String image;

   public NewsItem(final Contribution beitrag, final int neuigkeitId, final Calendar datum, final String bildUrl) {
      // The Contribution constructor builds the contribution part from the given beitrag before
      // the news fields are set.
      super(beitrag);

      this.id = neuigkeitId;
      this.date = datum;
      this.image = bildUrl;
   }

   /**
    * The banner image address, or null when the item has none.
    */
   public final String imageUrl() {
      return this.image;
   }
}
