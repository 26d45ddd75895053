package ads

/**
 * A row of a list (app search results, news feed) that shows a native ad instead of content.
 */
class AdItem
