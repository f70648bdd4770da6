javascript:(function () {
    /* 页面中的图片点击后由原生全屏查看（jsCallJavaObj.showBigImgs），可左右切换；本脚本按行拼接后注入，每句以分号结束 */
    var imgs = document.getElementsByTagName("img");
    var urls = [];
    for (var i = 0; i < imgs.length; i++) {
        urls.push(imgs[i].src);
    }
    for (var j = 0; j < imgs.length; j++) {
        (function (pos) {
            imgs[pos].onclick = function () {
                window.jsCallJavaObj.showBigImgs(pos, JSON.stringify(urls));
            };
        })(j);
    }
})();
