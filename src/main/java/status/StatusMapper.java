/*
 * One subtraction with no range check: 14 gives 13, and a negative value stays negative.
 */
package status;

/**
 * Turns an event status (1..13) or a colour code (1..4) into the case number the switches in
 * EventParticipationLogic use: value 1 is case 0, value 2 case 1, and so on. 0 (no value) gives
 * -1, which matches no case.
 */
public final class StatusMapper {

    public static int toCategory(int v) {
        return v - 1;
    }
}
