// Stand-in for the CameraScan library's AnalyzeResult (JitPack only): the result found in one frame.
package camera

class ScanResult<T>(val result: T)
