// Compile stand-in for the compiled Kotlin lambda class NewsLoadCoroutine builds (kind, view model).
package app.lambdas;

import app.newsdetail.NewsViewModel;

public final class NewsFetchLambda {
    public final int kind;
    public final NewsViewModel viewModel;

    public NewsFetchLambda(int kind, NewsViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
}
