package app.newsdetail

import app.lambdas.NewsFetchLambda

/**
 * Coroutine body launched for [viewModel]: hands a [NewsFetchLambda] to its repository.
 */
suspend fun newsLoadCoroutine(viewModel: NewsViewModel) {
    // Each load builds a fresh NewsFetchLambda bound to this view model and hands it to the
    // repository.
    viewModel.repository.load(
        NewsFetchLambda(1, viewModel)
    )
}
