// Compile stand-in for the compiled Kotlin lambda class NewsLoadCoroutine builds (kind, view model).
package app.lambdas;

import app.newsdetail.NewsViewModel;

public final class NewsFetchLambda {
    public NewsFetchLambda(int kind, NewsViewModel viewModel) {
    }
}
