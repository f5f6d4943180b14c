package app.repository;

/**
 * The news repository under another name: repository.NewsRepository.
 */
public final class NewsRepository extends repository.NewsRepository {
}
