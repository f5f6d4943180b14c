/*
 * Uses the per-instance body instead of the static payload: the parent copies url and payload
 * first, then the body field replaces the payload.
 */
package network;

import org.json.JSONObject;

/**
 * app.statistics.StatisticsTask with a body of its own: MultiModeCallback sets the url and the
 * body through the instance, so body is this task's own payload.
 */
public class StatisticsTask extends app.statistics.StatisticsTask {

	public JSONObject body;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		postBody = body;
	}
}
