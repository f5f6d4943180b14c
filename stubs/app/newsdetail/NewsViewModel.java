// Compile stand-in for the view model app.newsdetail.NewsLoadCoroutine loads for (repository = the holder its load step runs on); a merged coroutine internal no job reaches.
package app.newsdetail;

import app.lambdas.NewsFetchLambda;

public abstract class NewsViewModel {
    public Repository repository;

    /** The holder whose load takes the fetch lambda. */
    public interface Repository {
        void load(NewsFetchLambda fetch);
    }
}
