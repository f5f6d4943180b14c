package tasks;

/** app.statistics.StatisticsTask under the name the canteen code uses. */
public class StatisticsTask extends app.statistics.StatisticsTask {
}
