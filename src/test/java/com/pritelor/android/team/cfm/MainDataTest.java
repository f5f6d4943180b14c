/*
 * Checks that one main load, answered by the stub's getData.php, fills the static stores with
 * parsed values: MenuRepository, NewsRegistry, EventRegistry and ContributionRegistry. The user is
 * signed in through stored preferences and the app is started. EventRegistry reaching four items
 * marks the end of the load, and only after that are the other stores read. The test then repeats
 * the load in the same process, to show that the menu is replaced rather than appended to.
 */
package com.pritelor.android.team.cfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.HashSet;

import org.junit.Test;

import app.booking.Contribution;
import app.booking.EventContribution;
import app.booking.NewsItem;
import app.canteen.MenuEntry;
import app.canteen.MenuRepository;
import registry.ContributionRegistry;
import registry.EventRegistry;

/** The getData.php answer: each array parsed into its store. */
public class MainDataTest extends AppTestBase {

    @Test
    public void mainLoadFillsEveryStore() {
        signInAs("testuser", "Passwort1");
        startApp();
        waitUntil(() -> EventRegistry.items.size() == 4);

        // speiseplan: 11 dishes, campus 1 on today and the next two days
        assertEquals(11, MenuRepository.items.size());
        MenuEntry dish = MenuRepository.items.getFirst();
        assertEquals(1, dish.location);
        assertEquals("Mensa Nord", dish.restaurant);
        assertEquals("Gemüsecurry mit Reis", dish.dish);
        assertEquals("3,20 €", dish.price);
        // The stub's menu dates follow the current day, so the first dish must fall on today's
        // date.
        assertTrue(dish.isOnDate(Calendar.getInstance()));
        // Location 1 has dishes on three distinct dates: today and the next two days.
        assertEquals(3, MenuRepository.getDatesForLocation(1).size());

        // neuigkeiten: the backend's order
        assertEquals(3, registry.NewsRegistry.items.size());
        NewsItem news = repository.NewsRepository.findById(2);
        // findById returns the very object stored at index 1 of the registry, so repository and
        // registry share instances in the backend's order.
        assertSame(news, registry.NewsRegistry.items.get(1));
        assertEquals(Integer.valueOf(12), news.contributionId);
        assertEquals("NEU-12", news.contributionKey);
        assertEquals("Sommerfest: Helfer gesucht", news.title);
        assertEquals("Veranstaltungen", news.category);
        // Image URLs are built from the stub's base URL plus the returned path. The note becomes a
        // neuigkeit.php link carrying the item's id.
        assertEquals(backend.url() + "/bilder/neuigkeit2.png", news.imageUrl());
        assertEquals(backend.url() + "/backend/app/cuma/neuigkeit.php?neuigkeitId=2", news.note);
        // The hour is read in the local time zone of the Calendar the parser built.
        assertEquals(10, news.date.get(Calendar.HOUR_OF_DAY));
        NewsItem plain = repository.NewsRepository.findById(3);
        // An item sent without image, category or note keeps all three null, not empty strings.
        assertNull(plain.imageUrl());
        assertNull(plain.category);
        assertNull(plain.note);

        // veranstaltungen: states computed by the stub for testuser
        assertSame(EventRegistry.items, EventRegistry.getEvents());
        EventContribution course = EventRegistry.items.get(0);
        assertEquals(Integer.valueOf(101), course.eventId);
        assertEquals(Integer.valueOf(21), course.contributionId);
        assertEquals("VER-21", course.contributionKey);
        assertEquals(Integer.valueOf(1), course.capacity);
        // States come from the stub's computation for testuser: the first event is 2 and the
        // second is 1.
        assertEquals(2, course.getState());
        assertEquals(9, course.startDate.get(Calendar.HOUR_OF_DAY));
        assertTrue(course.deadline.before(course.startDate));
        assertTrue(course.formatAddress().endsWith("Hauptstrasse 5"));
        assertEquals(1, EventRegistry.items.get(1).getState());
        EventContribution cancelled = EventRegistry.items.get(2);
        assertTrue(cancelled.cancelled);
        // The cancelled event was sent without capacity or end date, and both stay null.
        assertNull(cancelled.capacity);
        assertNull(cancelled.endDate);
        EventContribution full = EventRegistry.items.get(3);
        assertTrue(full.fullyBooked);
        assertTrue(full.waitlisted);
        assertFalse(course.fullyBooked || course.waitlisted);

        // beitraege: the contributions of all news and events
        HashSet<Integer> ids = new HashSet<>();
        // Ids are collected into a set, so order and duplicates do not matter. Seven ids arrive:
        // 11 to 13 from the news and 21 to 24 from the events.
        for (Contribution c : ContributionRegistry.items) ids.add(c.contributionId);
        assertEquals(new HashSet<>(java.util.Arrays.asList(11, 12, 13, 21, 22, 23, 24)), ids);

        // a second main load in the same process replaces the menu instead of adding to it
        EventRegistry.items.clear();
        startApp();
        waitUntil(() -> EventRegistry.items.size() == 4);
        assertEquals(11, MenuRepository.items.size());
    }
}
