/* Page scripts for index.html (query form, export) and setting.html (Excel template rows). */
(function () {
    function each(list, fn) {
        Array.prototype.forEach.call(list, fn);
    }

    // "yyyy-MM-dd HH:mm:ss" (local time) to epoch milliseconds; "" lets the server use its default.
    function toMillis(text) {
        var m = /^\s*(\d{4})-(\d{1,2})-(\d{1,2})(?:\s+(\d{1,2}):(\d{1,2})(?::(\d{1,2}))?)?\s*$/.exec(text);
        return m ? new Date(+m[1], m[2] - 1, +m[3], +(m[4] || 0), +(m[5] || 0), +(m[6] || 0)).getTime() : '';
    }

    var form = document.getElementById('query-form');
    if (form) {
        form.addEventListener('submit', function (e) {
            // Sent by hand: a plain submit encodes spaces as "+", which the server's query decoder keeps.
            e.preventDefault();
            var query = [];
            each(form.querySelectorAll('input[name]'), function (input) {
                var value = input.value;
                if (input.type === 'checkbox') {
                    // An unchecked box would send nothing, and the server reads a missing "pay" as true.
                    value = input.checked ? 'true' : 'false';
                } else if (input.type === 'hidden') {
                    value = toMillis(form.querySelector('input.date[data-for=' + input.name + ']').value);
                }
                query.push(input.name + '=' + encodeURIComponent(value));
            });
            location.href = form.getAttribute('action') + '?' + query.join('&');
        });
    }

    var exportButton = document.getElementById('export');
    if (exportButton) {
        exportButton.addEventListener('click', function () {
            var keys = ['page', 'perpage', 'start', 'end', 'nopay', 'pay', 'delivery', 'cancel', 'refund', 'condition'];
            var query = keys.map(function (key) {
                return key + '=' + encodeURIComponent(exportButton.getAttribute('data-' + key) || '');
            });
            if (document.getElementById('delivered').checked) {
                query.push('delivered=true');
            }
            location.href = '/export.html?' + query.join('&');
        });
    }

    document.addEventListener('click', function (e) {
        var target = e.target;
        var toggle = target.closest('.dropdown-toggle');
        var item = target.closest('.dropdown-menu a');
        var open = toggle ? toggle.parentNode : null;
        each(document.querySelectorAll('.input-group-btn.open'), function (group) {
            if (group !== open) {
                group.classList.remove('open');
            }
        });
        if (toggle) {
            open.classList.toggle('open');
        } else if (item) {
            var group = item.closest('.input-group-btn');
            group.querySelector('input[name="columns[]"]').value = item.getAttribute('data-value');
            group.querySelector('.dropdown-toggle span').textContent = item.getAttribute('data-title');
            item.closest('.setting').querySelector('input[name="titles[]"]').value = item.getAttribute('data-title');
        } else if (target.closest('.close-btn')) {
            // The template keeps at least one row: an empty form would reach the server with no body.
            var row = target.closest('.setting');
            if (document.querySelectorAll('#settings .setting').length > 1) {
                row.parentNode.removeChild(row);
            }
        } else if (target.closest('[data-dismiss=alert]')) {
            var alert = target.closest('.alert');
            alert.parentNode.removeChild(alert);
        } else if (target.id === 'add-row') {
            document.getElementById('settings').insertAdjacentHTML('beforeend',
                    document.getElementById('row-template').innerHTML);
        }
    });
})();
