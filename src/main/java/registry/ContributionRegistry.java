/*
 * One shared, final list; loads change its contents, never the list itself.
 */
package registry;

import java.util.LinkedList;

import app.booking.Contribution;

/**
 * The contributions of the last main loads ("beitraege").
 */
public final class ContributionRegistry {
    public static final LinkedList<Contribution> items = new LinkedList<>();
}
