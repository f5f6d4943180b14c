/*
 * Implements three callback interfaces in one object, and mode decides how target is cast and
 * used. As a completion callback, mode 0 uploads a fetched messaging token, while other modes pass
 * the task's outcome to a ResumableCall target as a result, a FailureResult or a cancellation. The
 * edge methods measure a child view's outer bounds along x for mode 0 and along y otherwise. A
 * target of the wrong type for its mode fails with ClassCastException.
 */
package app.catchup.task;

import android.view.View;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.G_2;
import androidx.fragment.app.c0_2;

import async.AsyncOperation;
import async.AsyncOperationImpl;
import async.CompletionCallback;

import java.util.ArrayList;

import json.JsonBuilder;

import logging.AppLoggers;
import logging.Logger;

import network.StatisticsTask;

import org.json.JSONObject;

import pairs.NameValuePair;
import recycler.ChildEdgeCallback;
import recycler.ItemLayoutParams;
import result.FailureResult;
import text.StringHelper;
import util.Preconditions;
import v4.ResumableCall;
import v4.ResumeTarget;

/**
 * Shared callback whose behaviour is selected by {@code mode}.
 */
public final class MultiModeCallback implements CompletionCallback, CancellationSignal.OnCancelListener, ChildEdgeCallback {

	/**
	 * Each interface reads mode differently: onTaskResult and the edge methods treat 0 as one case
	 * and every other value as the second, while onCancel singles out 1.
	 */
	public final int mode;
	public final Object target;

	public MultiModeCallback(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}

	public int computeEndEdge(View view) {
		switch (mode) {
			case 0: {
				ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
				// Gives the outer right edge: the view's right plus its decoration inset and right
				// margin. For example, right 100, inset 4 and margin 8 give 112.
				return view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.right + params.rightMargin;
			}
			default: {
				ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
				// The same sum on the vertical axis: bottom, plus bottom inset, plus bottom
				// margin.
				return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + params.bottomMargin;
			}
		}
	}

	@Override
	public void onTaskResult(AsyncOperation task) {
		switch (mode) {
			case 0: {
				// A failed token fetch is only logged, and nothing is uploaded.
				if (!task.succeeded()) {
					Logger log = AppLoggers.logger;
					String logMsg = StringHelper.startMessage(log, "CUActivityMain", "FirebaseMessaging: Fetching FCM registration token failed ").append(task.failure()).toString();
					log.log(logMsg);
				} else {
					String deviceToken = (String) task.result();
					Logger log = AppLoggers.logger;
					log.tag("CUActivityMain");
					log.log("token: " + deviceToken);
					// A null token is logged but not uploaded.
					if (deviceToken != null) {
						ArrayList<NameValuePair> params = new ArrayList<>();
						params.add(new NameValuePair("token", deviceToken));
						params.add(new NameValuePair("loeschen", 0));
						// The payload carries the token and a loeschen value of 0. It is built
						// with true as the second argument, while the login payload uses false.
						JSONObject payload = JsonBuilder.build(params, true);
						log.log(StringHelper.startMessage(log, "CUActivityMain", "Token upload: ") + payload.toString());
						StatisticsTask uploader = new StatisticsTask();
						uploader.url = "https://api.backend.example/backend/app/cuma/updateUserToken.php";
						uploader.body = payload;
						// The upload runs on its own, and its result is not observed here.
						uploader.execute();
					}
				}
				break;
			}
			default: {
				Exception error = task.failure();
				// Failure is checked first, so a task with a failure always resumes with a
				// FailureResult. Only a task without a failure reaches the cancel check, which
				// requires the task to be an AsyncOperationImpl.
				if (error == null) {
					if (((AsyncOperationImpl) task).canceled) {
						((ResumableCall) (ResumeTarget) target).cancel(null);
					} else {
						Object result = task.result();
						ResumeTarget ts = (ResumeTarget) target;
						((ResumableCall) ts).resume(result);
					}
				} else {
					ResumeTarget ts = (ResumeTarget) target;
					// The exception is converted to a FailureResult and passed to resume, so the
					// target receives the failure as a value.
					FailureResult apiEx = Preconditions.toFailure(error);
					((ResumableCall) ts).resume(apiEx);
				}
				break;
			}
		}
	}

	public int computeStartEdge(View view) {
		switch (mode) {
			case 0: {
				ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
				// Subtracts instead, giving the outer left edge. For example, left 20, inset 4 and
				// margin 8 give 8.
				return view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left - params.leftMargin;
			}
			default: {
				ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
				// The same subtraction on the vertical axis, giving the outer top edge.
				return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - params.topMargin;
			}
		}
	}

	public G_2 getFragmentManager() {
		return ((androidx.fragment.app.r_2) target).k;
	}

	public void popBackStack() {
		((androidx.fragment.app.r_2) target).k.M();
	}

	@Override
	public void onCancel() {
		switch (mode) {
			case 1: {
				androidx.fragment.app.o_2 fragment = (androidx.fragment.app.o_2) target;
				// When fragment.O is null, no view is read and only h().b is cleared below.
				View anim = fragment.O == null ? null : fragment.O.a;
				if (anim != null) {
					View savedAnim = fragment.O == null ? null : fragment.O.a;
					// The reference is cleared before clearAnimation runs on the copy kept in
					// savedAnim.
					fragment.h().a = null;
					savedAnim.clearAnimation();
				}
				fragment.h().b = null;
				break;
			}
			default:
				((c0_2) target).a();
				break;
		}
	}
}
