// Stand-in for the Fetch library's fetch2core.DownloadBlock, written for this app: the type
// FetchListener callbacks name. The stand-in downloads in one piece and reports no blocks.
package com.tonyodev.fetch2core

interface DownloadBlock
